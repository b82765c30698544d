// Stand-in for the platform's API (not the platform's code): written from the project's calls.
package com.lanvebex.knowledge_itfs;

import java.util.List;

/** The business-rule service: contexts, openings, rule runs. Codes: 0 S_OK, -2 no opening for the type. */
public interface IKweBRServices {
    IKweInstance generateContext(Object context, String contextType, String brId, String user, String role,
            String project, String organization);

    int hasOpening(Object context, String brId, IKweType type, IKweInstance brContext);

    int executeRuleService(Object context, String brId, IKweInstance instance, IKweInstance brContext);

    int executeValidationService(Object context, String brId, IKweInstance instance, IKweInstance brContext);

    Report getLastErrorMessage();

    /** The errors of the last run. */
    interface Report {
        List<Throwable> getErrors();
    }
}
