package x3;

/**
 * One entry of the points mall: its title, price text and picture.
 */
public class IntegralExchangeItem {
    public String title;
    public String price;
    public String imageUrl;
}
