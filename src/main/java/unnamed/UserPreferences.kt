package unnamed

/**
 * The app's stored settings and counters, on top of PreferenceDelegate's "config" preferences
 * (PreferenceDelegate.init must have run).
 */
object UserPreferences {
    private var storedUserId: String by PreferenceDelegate("userId", "")
    private var storedToken: String by PreferenceDelegate("token", "")
    private var storedSession: String by PreferenceDelegate("session", "")
    private var storedAutoToken: String by PreferenceDelegate("autoToken", "")
    private var storedShowGuide: Boolean by PreferenceDelegate("showGuide", true)
    private var storedLastAdShowTime: Long by PreferenceDelegate("lastAdShowTime", 0L)
    private var storedLastAdId: String by PreferenceDelegate("lastAdId", "")
    private var storedAdShowCount: Int by PreferenceDelegate("adShowCount", 0)
    private var storedLastClipboardText: String by PreferenceDelegate("lastClipboardText", "")
    private var storedTimestamp: Long by PreferenceDelegate("timestamp", 0L)

    /** The signed-in user's id, "" when there is none (a guest). */
    @JvmStatic
    fun getUserId(): String = storedUserId

    /** 0 clears the stored user. */
    @JvmStatic
    fun saveUserId(id: Long) {
        storedUserId = if (id == 0L) "" else id.toString()
    }

    @JvmStatic
    fun saveUserId(id: String) {
        storedUserId = id
    }

    @JvmStatic
    fun saveToken(value: String) {
        storedToken = value
    }

    @JvmStatic
    fun saveSession(value: String) {
        storedSession = value
    }

    @JvmStatic
    fun saveAutoToken(value: String?) {
        storedAutoToken = value ?: ""
    }

    @JvmStatic
    fun isShowGuide(): Boolean = storedShowGuide

    @JvmStatic
    fun setShowGuide(show: Boolean) {
        storedShowGuide = show
    }

    @JvmStatic
    fun getLastAdShowTime(): Long = storedLastAdShowTime

    @JvmStatic
    fun setLastAdShowTime(time: Long) {
        storedLastAdShowTime = time
    }

    @JvmStatic
    fun getLastAdId(): String = storedLastAdId

    @JvmStatic
    fun setLastAdId(id: String?) {
        storedLastAdId = id ?: ""
    }

    @JvmStatic
    fun getAdShowCount(): Int = storedAdShowCount

    @JvmStatic
    fun setAdShowCount(count: Int) {
        storedAdShowCount = count
    }

    @JvmStatic
    fun getLastClipboardText(): String = storedLastClipboardText

    @JvmStatic
    fun saveLastClipboardText(text: String?) {
        storedLastClipboardText = text ?: ""
    }

    /** The end time (millis) of the first-order countdown; 0 ends it. */
    @JvmStatic
    fun setTimestamp(time: Long) {
        storedTimestamp = time
    }

    @JvmStatic
    fun getCountdownEndTime(): Long = storedTimestamp
}
