package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit.FormInstance;

import java.util.List;

/**
 * Body listing the audit results of a period, under the "controles" key.
 */
public class ListFormResultsResponseBody extends Body {

    @SerializedName("controles")
    private List<FormInstance> formInstances;

    public List<FormInstance> getFormInstances() {
        return formInstances;
    }

    public void setFormInstances(List<FormInstance> formInstances) {
        this.formInstances = formInstances;
    }
}
