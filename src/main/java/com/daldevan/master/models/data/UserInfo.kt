/*
 * Bundles a token with User and Membership data and an optional entitlement.
 */
package com.daldevan.master.models.data

data class UserInfo(
    val token: String,
    val user: User,
    val membership: Membership,
    val entitlement: String? = null,
) {

}
