/*
 * Describes one purchasable item by id, type and price, which Gson maps from the "item_id",
 * "item_type" and "price" keys.
 */
package fm.qingting.qtsdk.entity;

import com.google.gson.annotations.SerializedName;

public class PurchaseItem {

    @SerializedName("item_id")
    private String mItemId;
    @SerializedName("item_type")
    private String mItemType;
    /**
     * Boxed so an absent price stays null; as a binary double, a price such as 0.1 is not held
     * exactly.
     */
    @SerializedName("price")
    private Double mPrice;

    public String getItemId() {
        return mItemId;
    }

    public String getItemType() {
        return mItemType;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public void setItemType(String itemType) {
        this.mItemType = itemType;
    }

    public void setPrice(Double price) {
        this.mPrice = price;
    }

}
