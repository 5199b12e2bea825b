/*
 * Image entry holding an integer resource id, a url, a description and a local-picture flag. It is
 * Parcelable so it can travel in an Android Intent or Bundle. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package app.vsg3.com.velverix.homeModule.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkImageBean implements Parcelable {

    private int resId;

    private String url;

    private String describe;

    private boolean isLocalPic = false;


    public static final String IMAGE_BEAN = "image_bean";

    public NetworkImageBean(int resId, String url) {
        // Delegates with an empty description, so describe is never null from this constructor.
        this(resId, url, "");
    }

    public NetworkImageBean(int resId, String url, String describe) {
        this.resId = resId;
        this.url = url;
        this.describe = describe;
    }

    public NetworkImageBean(int resId, String url, boolean isLocalPic) {
        // The chained call already sets resId and url with an empty description; the lines after
        // it set the flag.
        this(resId, url, "");
        this.resId = resId;
        this.url = url;
        this.isLocalPic = isLocalPic;
    }

    /**
     * Reads resId, url and describe in exactly the order writeToParcel writes them. Changing one
     * side alone misreads the data.
     */
    public NetworkImageBean(Parcel in) {
        this.resId = in.readInt();
        this.url = in.readString();
        this.describe = in.readString();
    }

    public boolean isLocalPic() {
        return isLocalPic;
    }

    public void setLocalPic(boolean isLocalPic) {
        this.isLocalPic = isLocalPic;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
        dest.writeString(url);
        dest.writeString(describe);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NetworkImageBean> CREATOR = new Parcelable.Creator<NetworkImageBean>() {

        @Override
        public NetworkImageBean[] newArray(int size) {
            return new NetworkImageBean[size];
        }

        @Override
        public NetworkImageBean createFromParcel(Parcel in) {
            return new NetworkImageBean(in);
        }
    };

}
