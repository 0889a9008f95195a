package com.belnevia.scc.api.internal.identity;

/**
 * Whether a user is a student or a member of staff.
 */
public enum TUserLevel {
    STU_USER,
    STAFF_USER
}
