/*
 * Holds one e-library document's name, date added, path, extension and library type, all as
 * strings, and makes it Parcelable so a document can be passed between screens in an Intent extra
 * under ELIBRARY_PARCEL_DATA_KEY.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.os.Parcel;
import android.os.Parcelable;

public class ELibrary implements Parcelable {

    /**
     * Extra name for passing an ELibrary in an Intent; the sender and the reader must use this
     * same key.
     */
    public static final String ELIBRARY_PARCEL_DATA_KEY = "ELIBRARY_PARCEL_DATA_KEY";

    private String documentName;
    private String dateAdded;
    private String documentPath;
    private String documentExtension;
    private String libraryTypeName;

    public ELibrary() {}

    /**
     * Reads the fields in the order writeToParcel writes them; a field added in one place must be
     * added at the same position in the other.
     */
    private ELibrary(Parcel in) {
        documentName = in.readString();
        dateAdded = in.readString();
        documentPath = in.readString();
        documentExtension = in.readString();
        libraryTypeName = in.readString();
    }


    /**
     * Android rebuilds parcelled ELibrary objects through this static CREATOR field.
     */
    public static final Parcelable.Creator<ELibrary> CREATOR = new Parcelable.Creator<ELibrary>() {

                public ELibrary createFromParcel(Parcel in) {
            return new ELibrary(in);
        }
            public ELibrary[] newArray(int size) {
            return new ELibrary[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentName);
        parcel.writeString(dateAdded);
        parcel.writeString(documentPath);
        parcel.writeString(documentExtension);
        parcel.writeString(libraryTypeName);
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public String getDocumentExtension() {
        return documentExtension;
    }

    public void setDocumentExtension(String documentExtension) {
        this.documentExtension = documentExtension;
    }

    public String getLibraryTypeName() {
        return libraryTypeName;
    }

    public void setLibraryTypeName(String libraryTypeName) {
        this.libraryTypeName = libraryTypeName;
    }
}
