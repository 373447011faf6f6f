package garravan;

/**
 * Shared instance the SDK touches on its way; it keeps no state of its own.
 */
public class ReportHelper {

    public static ReportHelper instance;

    public static ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }
}
