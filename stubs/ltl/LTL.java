/*
 * Stand-in for the outside LTL library, whose work is not visible in this project: the demo
 * only releases it when its screen closes, and this stand-in holds nothing to release.
 */
package ltl;

public final class LTL {

    public static void destroy() {
    }
}
