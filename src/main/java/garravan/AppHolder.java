/*
 * Holds only a static, publicly writable instance field and nothing else.
 */
package garravan;

public class AppHolder {

    public static AppHolder instance;
}
