package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit.Form;

import java.util.List;

/**
 * Body listing the audit form models of the site, under the "modeles" key.
 */
public class ListFormBody extends Body {

    @SerializedName("modeles")
    private List<Form> forms;

    public List<Form> getForms() {
        return forms;
    }
}
