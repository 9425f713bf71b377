package commodity;

/**
 * One VIP product from the commodity list: picture and title, price in fen, its id, the QR image
 * shown once it is paid (feedBackUrl), and whether it is the selected one.
 */
public class CommodityItem {
    public String picture;
    public String title;
    public long price;
    public String commodityId;
    public String feedBackUrl;
    public boolean checked;
}
