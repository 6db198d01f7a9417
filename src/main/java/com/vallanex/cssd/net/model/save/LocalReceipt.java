/*
 * Holds a receipt id, remarks and a list of reject requests as a Parcelable, with identity based
 * only on receiptId. writeToParcel and the private Parcel constructor, reached through CREATOR,
 * must keep the same field order: id, remarks, then the typed list.
 */
package com.vallanex.cssd.net.model.save;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallanex.cssd.net.model.request.ReceiptCommitRequest;

import java.util.List;
import java.util.Objects;

public final class LocalReceipt implements Parcelable {

    public static final Creator<LocalReceipt> CREATOR = new Creator<LocalReceipt>() {
        @Override
        public LocalReceipt createFromParcel(Parcel in) {
            return new LocalReceipt(in);
        }

        @Override
        public LocalReceipt[] newArray(int size) {
            return new LocalReceipt[size];
        }
    };
    public int receiptId;
    public String remarks;
    public List<ReceiptCommitRequest.ReceiptRejectRequest> receiptRejectRequestList;

    public LocalReceipt() {
    }

    /**
     * Stores the given list reference without copying it.
     */
    public LocalReceipt(int receiptId, String remarks, List<ReceiptCommitRequest.ReceiptRejectRequest> receiptRejectRequestList) {
        this.receiptId = receiptId;
        this.remarks = remarks;
        this.receiptRejectRequestList = receiptRejectRequestList;
    }

    private LocalReceipt(Parcel in) {
        receiptId = in.readInt();
        remarks = in.readString();
        // Rebuilds the elements with ReceiptRejectRequest.CREATOR; a list written as null comes
        // back as null, not empty.
        receiptRejectRequestList = in.createTypedArrayList(ReceiptCommitRequest.ReceiptRejectRequest.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal when receiptId matches, regardless of the remarks or reject requests.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null != o && getClass() == o.getClass()) {
            final LocalReceipt that = (LocalReceipt) o;
            return receiptId == that.receiptId;
        }
        return false;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public List<ReceiptCommitRequest.ReceiptRejectRequest> getReceiptRejectRequestList() {
        return receiptRejectRequestList;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Objects.hash boxes the id and returns 31 plus its hash, so receiptId 5 gives 36; only
     * receiptId counts, which matches equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(receiptId);
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public void setReceiptRejectRequestList(List<ReceiptCommitRequest.ReceiptRejectRequest> receiptRejectRequestList) {
        this.receiptRejectRequestList = receiptRejectRequestList;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(receiptId);
        dest.writeString(remarks);
        // writeTypedList writes each element through its own writeToParcel, in list order.
        dest.writeTypedList(receiptRejectRequestList);
    }
}
