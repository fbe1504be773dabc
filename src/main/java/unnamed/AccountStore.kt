/*
 * Keeps the sign-in state in one account row with id 1, served by AccountContentProvider, and
 * copies it into shared state. saveUserInfo replaces that row. isLoggedIn reads the row's isOn
 * flag and inserts a logged-out row when none is found. loadUserInfo copies the token and session
 * into FloatingBallManager and the HTTP session-id header. A change made by saveUserInfo reaches
 * FloatingBallManager and the header only when loadUserInfo runs again.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import com.veltato.shopping.provider.AccountContentProvider

/**
 * 账号信息管理
 */
object AccountStore {

    /**
     * 该账号是否登录
     */
    fun isLoggedIn(context: Context): Boolean {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(AccountContentProvider.CONTENT_URI, arrayOf("tokenId", "sessionId", "isOn"), "id=?", null, null, null)
        if (cursor != null && cursor.count > 0) {
            // Only the first row is used: the loop closes the cursor and returns on that row.
            while (cursor.moveToNext()) {
                // 获取字段
                val tokenId = cursor.getString(cursor.getColumnIndex("tokenId"))
                val sessionId = cursor.getString(cursor.getColumnIndex("sessionId"))
                // parseBoolean gives true only for the text "true" in any letter case, so a null
                // column gives false.
                val isOn = java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isOn")))
                // 关闭指针
                cursor.close()
                // 是否登录
                return isOn
            }
            // 关闭指针
            cursor.close()
            return false
        }
        // 关闭指针
        cursor?.close()
        // 插入user表
        val values = ContentValues()
        // When no row is found or the cursor is null, a logged-out row with id 1 is inserted, so
        // later calls find a row and report false.
        values.put("id", 1)
        values.put("isOn", "false")
        contentResolver.insert(AccountContentProvider.CONTENT_URI, values)
        return false
    }

    fun loadUserInfo(context: Context){
        // 查询数据库中的sessionId
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(AccountContentProvider.CONTENT_URI, arrayOf("id", "tokenId", "sessionId", "isOn"), "id=?", null, null, null)
        if (cursor != null && cursor.count > 0) {
            // Each row overwrites both fields, so if there are several rows the last one read
            // wins.
            while (cursor.moveToNext()) {
                // 获取sessionId
                val tokenId = cursor.getString(cursor.getColumnIndex("tokenId"))
                val sessionId = cursor.getString(cursor.getColumnIndex("sessionId"))
                // 更新静态变量
                FloatingBallManager.loginToken = tokenId
                FloatingBallManager.sessionKey = sessionId
            }
        } else {
            // 更新静态变量
            FloatingBallManager.loginToken = null
            // A null cursor or an empty result clears both credentials.
            FloatingBallManager.sessionKey = null
        }
        // 关闭指针
        cursor?.close()

        // 日志中不输出凭据本身
        log("-初始化查询-UserInfo:tokenId = ${if (FloatingBallManager.loginToken.isNullOrEmpty()) "" else "***"}")
        log("-初始化查询-UserInfo:sessionId = ${if (FloatingBallManager.sessionKey.isNullOrEmpty()) "" else "***"}")
        // 如果存在sessionId就更新到Http header中去
        if (FloatingBallManager.sessionKey != null) {
            // The header is set on every call, to the session value or to an empty string, so an
            // earlier session id is replaced either way.
            HttpClientManager.getInstance(context).putHeader("session-id", FloatingBallManager.sessionKey)
        } else {
            HttpClientManager.getInstance(context).putHeader("session-id", "")
        }
    }

    /**
     * Keeps the account row (id 1) that the shopping helper reads in step with the app's sign-in:
     * a signed-in user's auto token and session, or no row at all once nobody is signed in (the
     * helper then clears its credentials).
     */
    @JvmStatic
    fun saveUserInfo(context: Context, tokenId: String?, sessionId: String?) {
        val contentResolver = context.contentResolver
        // The delete runs first on every call, so a null sessionId leaves no row at all.
        contentResolver.delete(AccountContentProvider.CONTENT_URI, "id=?", null)
        if (sessionId != null) {
            val values = ContentValues()
            values.put("id", 1)
            // A null tokenId is stored as an empty string, and loadUserInfo later reads it back as
            // empty rather than null.
            values.put("tokenId", tokenId.orEmpty())
            values.put("sessionId", sessionId)
            values.put("isOn", "true")
            contentResolver.insert(AccountContentProvider.CONTENT_URI, values)
        }
    }

    fun log(msg: String) {
        println("[${AccountStore.javaClass.simpleName}] $msg")
    }
}
