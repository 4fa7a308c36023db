/*
 * Response that carries PndLine rows in its own lines field beside the body. Its hasData returns
 * false whatever the body or lines hold, so ResponseWrapper.isHasData reports no data.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndLine;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviPlanningResponseBody;

import java.util.List;

public class SuiviPlanningResponse extends BaseResponse<SuiviPlanningResponseBody> {

    private List<PndLine> lines;

    public List<PndLine> getLines() {
        return lines;
    }

    public void setLines(List<PndLine> lines) {
        this.lines = lines;
    }

    @Override
    protected boolean hasData() {
        return false;
    }
}
