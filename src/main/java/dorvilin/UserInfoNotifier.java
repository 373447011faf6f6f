package dorvilin;

/**
 * Passed to UserInfoHandler like the other handlers' notifiers; UserInfoHandler answers its
 * callback itself, so this one has nothing to do.
 */
public class UserInfoNotifier {
}
