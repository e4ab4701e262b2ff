/*
 * Resolves the configuration key: configurationKey returns the OTA key when isOta is true and the
 * production key otherwise, and the default OTA key is the production default with ".ota"
 * appended.
 */
package br.com.lannevio.util

object ConfigurationHelper {
    @JvmStatic
    val configurationKey: String
        get() = if (isOta) otaConfigurationKey else prodConfigurationKey

    private val otaConfigurationKey: String
        get() {
            return when ("".isNotBlank()) {
                true -> ""
                false -> defaultOtaConfigurationKey
            }
        }

    private val defaultOtaConfigurationKey: String
        get() = "$defaultProdConfigurationKey.ota"

    private val prodConfigurationKey: String
        get() {
            return when ("".isNotBlank()) {
                true -> ""
                false -> defaultProdConfigurationKey
            }
        }

    private val defaultProdConfigurationKey: String
        get() = "br.com.lannevio.mutua"

    /**
     * Fixed at false, so configurationKey takes the production branch.
     */
    @JvmStatic
    val isOta: Boolean
        get() = false
}
