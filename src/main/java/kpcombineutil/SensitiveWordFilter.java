/*
 * Finds and masks words from SensitiveWordLoader.words using a character tree. init builds the
 * tree and stores it in root. check tries every start index. filter walks left to right, masking
 * in longest-match mode. Both go through matchLength, which follows the tree from one start index.
 * Until init runs, root is an empty node and nothing matches.
 */
package kpcombineutil;

import java.util.HashMap;
import java.util.Map;

import kpcombinesensitive.SensitiveWordLoader;

/**
 * Finds the loaded sensitive words in a text with a character tree built by init. Match type 1
 * stops at the shortest listed word, 2 takes the longest.
 */
public class SensitiveWordFilter {

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private static Node root = new Node();

    public static synchronized void init() {
        // The tree is built in a local and assigned to root once at the end, rather than by
        // changing root in place.
        Node tree = new Node();
        for (String word : SensitiveWordLoader.words) {
            Node node = tree;
            for (int i = 0; i < word.length(); i++) {
                Node child = node.next.get(word.charAt(i));
                if (child == null) {
                    child = new Node();
                    node.next.put(word.charAt(i), child);
                }
                node = child;
            }
            // For an empty word the inner loop never runs, so node is the tree root and stays
            // unmarked. matchLength never reads the root's own end flag anyway.
            node.end = word.length() > 0;
        }
        root = tree;
    }

    public static boolean check(String content, int matchType) {
        for (int i = 0; i < content.length(); i++) {
            if (matchLength(content, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each character of a listed word becomes mask.
     */
    public static String filter(String content, char mask) {
        StringBuilder sb = new StringBuilder(content);
        for (int i = 0; i < content.length(); ) {
            // Mode 2 masks the longest word at i. With words "ab" and "abc", "abcd" becomes "***d"
            // rather than "**cd".
            int length = matchLength(content, i, 2);
            if (length > 0) {
                for (int j = i; j < i + length; j++) {
                    sb.setCharAt(j, mask);
                }
                // Jumping past the masked span means a word that starts inside it is not looked
                // for.
                i += length;
            } else {
                i++;
            }
        }
        return sb.toString();
    }

    private static int matchLength(String content, int start, int matchType) {
        Node node = root;
        int found = 0;
        // The loop stops at the first character with no child. found keeps the length of the last
        // word end passed, or 0 if none was passed.
        for (int i = start; i < content.length(); i++) {
            node = node.next.get(content.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                // Length counted from start: a start of 2 and an end at index 4 give 3.
                found = i - start + 1;
                if (matchType == 1) {
                    break;
                }
            }
        }
        return found;
    }
}
