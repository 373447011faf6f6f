/*
 * Wraps a string in a new StringBuilder for further appending.
 */
package calvotix;

public final class StrBuilders {

    public static StringBuilder newStringBuilder(String str){
        return new StringBuilder().append(str);
    }


}
