/*
 * Read-only pair of int fields, exposed through two getters and no setters.
 */
package app.model2;

public class IntPair {

    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

}
