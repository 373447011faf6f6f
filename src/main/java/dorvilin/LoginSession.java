/*
 * Holds the parser that SessionResponseHandler forwards login replies to.
 */
package dorvilin;

import kpcombineparser.LoginResponseParser;

public class LoginSession {
    public LoginResponseParser requestHandler;
}
