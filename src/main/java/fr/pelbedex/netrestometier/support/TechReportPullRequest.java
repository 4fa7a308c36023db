/*
 * Record of one handled tech report pull request: its id, install token and the time it was
 * handled.
 */
package fr.pelbedex.netrestometier.support;

import java.util.Date;

public class TechReportPullRequest {
    public String id;
    public String token;
    public Date dateDone;
}
