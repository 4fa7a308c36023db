package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.ListFormResultsResponseBody;

import java.util.ArrayList;

/**
 * Représente une reponse de type ListFormResults.
 * Elle possède obligatoirement un corps de réponse {@link ListFormResultsResponseBody} qui possède
 * la liste des résultats des formulaires.
 */
public class ListFormResultsResponse extends BaseResponse<ListFormResultsResponseBody> {

    private boolean error;

    /**
     * The body starts with an empty list, so hasData stays false until the list is filled or
     * replaced.
     */
    public ListFormResultsResponse() {
        this.body = new ListFormResultsResponseBody();
        body.setFormInstances(new ArrayList<>());
        this.error = false;
    }

    /**
     * The error flag is independent of hasData. An error response still has a body and an empty
     * list.
     */
    public ListFormResultsResponse(boolean error) {
        this();
        this.error = error;
    }

    @Override
    public boolean hasData() {
        return getBody() != null && getBody().getFormInstances() != null && getBody().getFormInstances().size() > 0;
    }

    public boolean isError() {
        return error;
    }
}
