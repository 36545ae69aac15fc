package com.bravalia.watchcomms.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType

/**
 * What the watch link knows, shared by the manager, its clients and the listener service: they post
 * to the mutable values, everyone else reads the LiveData.
 */
class CommsRepository {
    /**
     * The m-prefixed values are public so that writers can post to them; readers should hold only
     * the LiveData.
     */
    val mActivePeerType = MutableLiveData<PeerSdkType>()
    val activePeerType: LiveData<PeerSdkType> = mActivePeerType

    val mWatchFaceVersion = MutableLiveData<String>()
    val watchFaceVersion: LiveData<String> = mWatchFaceVersion

    val mAndroidConnectionState = MutableLiveData<ConnectionState>()
    val androidConnectionState: LiveData<ConnectionState> = mAndroidConnectionState
    val mTizenConnectionState = MutableLiveData<ConnectionState>()
    val tizenConnectionState: LiveData<ConnectionState> = mTizenConnectionState
    /**
     * Kept apart from the two per-platform states: writers set it, and nothing here derives it
     * from them.
     */
    val mConnectionState = MutableLiveData<ConnectionState>()
    val connectionState: LiveData<ConnectionState> = mConnectionState

    /**
     * Each platform reports its own active album separately.
     */
    val mAndroidActiveAlbumHash = MutableLiveData<AlbumHash>()
    val androidActiveAlbumHash: LiveData<AlbumHash> = mAndroidActiveAlbumHash
    val mTizenActiveAlbumHash = MutableLiveData<AlbumHash>()
    val tizenActiveAlbumHash: LiveData<AlbumHash> = mTizenActiveAlbumHash
}
