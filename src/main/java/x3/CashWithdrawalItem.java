package x3;

/**
 * One cash withdrawal option: its label, its price in score units, and whether it is chosen.
 */
public class CashWithdrawalItem {
    public String label;
    public int price;
    public boolean selected;
}
