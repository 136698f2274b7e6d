// Stand-in for Google's sign-in service, for tests and local runs under Robolectric only. It is
// NOT Google's service and does not rebuild it: a plain androidx.credentials CredentialProvider
// that answers a request holding a GetGoogleIdOption with a GoogleIdTokenCredential for one
// seeded account. Its ID token is an unsigned JWT-shaped string ("header.payload.", no signature)
// carrying the email, which the stand-in school server's google_login.php (StubServer.kt) decodes.
// install(context) plugs it in as BUILD.md describes; the app's code is not changed for it.
package com.garlano.eimboxpremium.stubs

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.gson.Gson
import java.util.Base64
import java.util.concurrent.Executor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/** androidx.credentials creates this by reflection through its (Context) constructor. */
@Suppress("UNUSED_PARAMETER")
class GoogleSignInStandIn(context: Context) : CredentialProvider {

    companion object {
        /** The account the next sign-in answers with; a test may set it. Default: the seeded teacher. */
        @JvmStatic
        var account: String = "teacher@school.example"

        /** An unsigned JWT-shaped ID token for [email], as google_login.php expects it. */
        fun idTokenFor(email: String, audience: String? = null): String {
            val now = System.currentTimeMillis() / 1000
            val encode = { json: Any -> Base64.getUrlEncoder().withoutPadding().encodeToString(Gson().toJson(json).toByteArray(Charsets.UTF_8)) }
            val header = encode(mapOf("alg" to "none", "typ" to "JWT"))
            val payload = encode(mapOf("iss" to StubServer.GOOGLE_ISSUER, "aud" to audience, "sub" to "stand-in-${email.lowercase().hashCode()}",
                "email" to email, "email_verified" to true, "iat" to now, "exp" to now + 3600))
            // The header says alg none and the signature part is empty, whereas Google's own ID
            // tokens are RS256-signed and checked against Google's keys, so this token carries no
            // proof of the account.
            return "$header.$payload."
        }

        /**
         * Plugs the stand-in in under Robolectric, before the first CredentialManager call: turns
         * Robolectric's credential system service off (it never answers), so androidx.credentials
         * falls back to the provider named in a service's CREDENTIAL_PROVIDER_KEY meta-data, and
         * declares that service for the app's package.
         */
        fun install(context: Context) {
            ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
            val app = context.applicationContext
            val service = ServiceInfo().apply {
                name = GoogleSignInStandIn::class.java.name
                packageName = app.packageName
                applicationInfo = app.applicationInfo
                metaData = Bundle().apply { putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", GoogleSignInStandIn::class.java.name) }
            }
            shadowOf(app.packageManager).addOrUpdateService(service)
        }
    }

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        val email = account
        executor.execute {
            if (option == null) {
                callback.onError(NoCredentialException("The sign-in stand-in answers Google ID requests only"))
            } else {
                // The account comes straight from the companion with no account picker shown,
                // unlike Google's sign-in, which asks the user to choose an account.
                val credential = GoogleIdTokenCredential.Builder().setId(email).setIdToken(idTokenFor(email, option.serverClientId)).build()
                callback.onResult(GetCredentialResponse(credential))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("The sign-in stand-in creates no credentials")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        // Nothing is kept, so there is nothing to clear.
        executor.execute { callback.onResult(null) }
    }
}
