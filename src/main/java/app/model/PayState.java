/*
 * Mutable holder for a payment outcome: discount, paid and refunded flags, code and message.
 */
package app.model;

public class PayState {
    public boolean hasDiscount = false;
    public String message;
    public int code;
    public boolean isPaid = false;
    public boolean isRefunded = false;
}
