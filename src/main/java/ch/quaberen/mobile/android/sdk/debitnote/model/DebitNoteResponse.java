/*
 * Gson model for the debit note payload: the JSON keys "filename" and "pdfBase64" fill two
 * read-only fields, with the PDF carried as a Base64 string.
 */
package ch.quaberen.mobile.android.sdk.debitnote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DebitNoteResponse implements Serializable {

    @SerializedName("filename")
    private String fileName;

    @SerializedName("pdfBase64")
    private String pdfBase64;

    public String getFileName() {
        return fileName;
    }

    public String getPdfBase64() {
        return pdfBase64;
    }
}
