package garravan;

import android.os.SystemClock;

import kpcombinenet.HttpClient;

/**
 * The login session: its HTTP token and the time the game has been in the foreground since.
 */
public class SessionMgr {

    public static SessionMgr instance;

    public long resumedAt;
    public long foregroundMillis;

    public static SessionMgr getInstance() {
        if (instance == null) {
            instance = new SessionMgr();
        }
        return instance;
    }

    /**
     * restart starts the foreground time anew.
     */
    public void onResume(boolean restart) {
        if (restart) {
            foregroundMillis = 0;
        }
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onStop() {
        if (resumedAt > 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
    }

    /**
     * Ends the session: the token is dropped and the time starts over.
     */
    public void clear() {
        HttpClient.sessionToken = "";
        foregroundMillis = 0;
        resumedAt = 0;
    }
}
