/*
 * Wraps one int code that the constructor sets and nothing changes.
 */
package app.model;

public class CodeHolder {
    private int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
