/*
 * Receives 1 after a positive click and 0 when the dialog is otherwise dismissed.
 */
package app.dialog;

public interface ResultCallback {
    void onResult(int result);
}
