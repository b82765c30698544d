// Stand-in for the platform's API (not the platform's code): the security context of a session, read from its role
// ("ctx::Role.Organization.Project" or "Role.Organization.Project").
package com.lanvebex.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityToken {
    private final String[] parts = { "", "", "" };

    public PLMSecurityToken(Context context) {
        String role = context.getRole() == null ? "" : context.getRole();
        if (role.startsWith("ctx::")) role = role.substring(5);
        String[] p = role.split("\\.", 3);
        System.arraycopy(p, 0, parts, 0, p.length);
    }

    public String getRoleId() { return parts[0]; }
    public String getOrganizationId() { return parts[1]; }
    public String getProjectId() { return parts[2]; }
}
