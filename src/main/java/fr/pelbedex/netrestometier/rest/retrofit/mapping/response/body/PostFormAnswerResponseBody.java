package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

/**
 * The response body when posting a form answer.
 */
public class PostFormAnswerResponseBody extends Body {

    /**
     * the netresto ID for the form instance, (the answer to the form template).
     */
    @SerializedName("idCtrl")
    private Long formInstanceNetrestoId;

    /**
     * the netresto ID of the form template
     */
    @SerializedName("idModele")
    private Long formNetrestoId;

    /**
     * Null when the reply has no idCtrl, so callers must check before unboxing.
     */
    public Long getFormInstanceNetrestoId() {
        return formInstanceNetrestoId;
    }

    public void setFormInstanceNetrestoId(Long formInstanceNetrestoId) {
        this.formInstanceNetrestoId = formInstanceNetrestoId;
    }

    public Long getFormNetrestoId() {
        return formNetrestoId;
    }

    public void setFormNetrestoId(Long formNetrestoId) {
        this.formNetrestoId = formNetrestoId;
    }

    /**
     * Also prints the inherited success flag, so the log line shows the outcome with both IDs.
     */
    @Override
    public String toString() {
        return "PostFormAnswerResponseBody{" +
                "formInstanceNetrestoId=" + formInstanceNetrestoId +
                ", formNetrestoId=" + formNetrestoId +
                ", success=" + success +
                "}";
    }
}
