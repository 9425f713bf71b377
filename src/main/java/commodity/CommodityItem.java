package commodity;

/**
 * One VIP product from the commodity list: picture and title, price in fen, its id, the page for
 * feedback, whether it is the selected one, and the product name used for its QR payment.
 */
public class CommodityItem {
    public String picture;
    public String title;
    public long price;
    public String commodityId;
    public String feedBackUrl;
    public boolean checked;
    public String productName;
}
