/*
 * Holds a group id with essential and consent flags, Java-serializable.
 */
package br.com.lannevio.util

import java.io.Serializable

class GroupConsent(var groupId: String, var essencial: Boolean, var consentiu: Boolean) : Serializable
