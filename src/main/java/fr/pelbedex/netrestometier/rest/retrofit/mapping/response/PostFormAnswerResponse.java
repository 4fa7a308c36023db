/*
 * Reply to posting form answers, where hasData depends on whether the server returned a form id.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.PostFormAnswerResponseBody;

public class PostFormAnswerResponse extends BaseResponse<PostFormAnswerResponseBody> {

    public PostFormAnswerResponse() {
        // Starting with an empty body keeps hasData and toString from meeting a null body on a
        // reply that never sets one.
        this.body = new PostFormAnswerResponseBody();
    }

    @Override
    public boolean hasData() {
        // A missing form id marks the post as failed, even when the reply parsed.
        return this.body != null && this.body.getFormNetrestoId() != null; //on vérifie la valeur retourné pour écarter ou retenir les erreurs.
    }

    @Override
    public String toString() {
        return "PostFormAnswerResponse{" +
                "body=" + body +
                '}';
    }
}
