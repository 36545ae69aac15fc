// Stand-in for the esafirm image picker (not served by the registry): an image on the device,
// as the picker hands it back.
package com.esafirm.imagepicker.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class Image(val name: String, val path: String, val uri: Uri) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeParcelable(uri, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(p: Parcel) = Image(
                p.readString()!!, p.readString()!!,
                p.readParcelable(Uri::class.java.classLoader, Uri::class.java)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Image>(size)
        }
    }
}
