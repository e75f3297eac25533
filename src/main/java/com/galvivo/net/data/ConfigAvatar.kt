/*
 * Holds a Boolean albums flag read from the serialized albums key, initialised to true.
 */
package com.galvivo.net.data

import com.google.gson.annotations.SerializedName

class ConfigAvatar {
    @SerializedName("albums")
    val albums = true
}
