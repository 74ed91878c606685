package com.briremex.gam.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.push.BottomNavHelper
import app.push.PrefsHelper
import app.webclient.AppWebViewClient
import app.webclient.BottomNavListener
import app.webclient.DownloadHandler
import app.webclient.MainWebChromeClient
import app.webclient.RetryClickListener
import app.webclient.SwipeRefreshListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.briremex.gam.R
import com.briremex.gam.extension.CustomSwipeToRefresh
import java.net.URLEncoder
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {

    @JvmField var googleSignInClient: GoogleSignInClient? = null

    fun findView(id: Int): View? = findViewById(id)

    companion object {
        var filePathCallback: ValueCallback<Array<Uri>>? = null // 파일 선택 결과를 받을 콜백
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 9001) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)!!
                Log.d("WEBAPP","account.idToken" + account.idToken)
                if (account.idToken != null) {
                    //백엔드로 콜백 날리기
                    val postData = "idToken=" + URLEncoder.encode(account.idToken, "UTF-8")
                    findViewById<WebView>(R.id.webview).postUrl("https://portal.example/login/google_native_callback", postData.toByteArray())
                }
            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information
                Log.d("WEBAPP", "Google sign in failed", e)
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(requestCode == 100) {
                filePathCallback?.run {
                    onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                    filePathCallback = null
                }
            }
        }

    }

    // 뒤로가기 처리
    private var exitPending = false //연속 종료하기 용도

    override fun onBackPressed() {
        //1. 네트워크 오류 화면이 표시되지 않은 경우
        if(findViewById<ConstraintLayout>(R.id.www_error).visibility == View.GONE){
            //2. 1단 undo 처리
            if (findViewById<WebView>(R.id.webview).canGoBack()) {
                findViewById<WebView>(R.id.webview).goBack()
                return
            } else if (findViewById<WebView>(R.id.webview).url!!.removeSuffix("/") != "https://portal.example") {
                findViewById<WebView>(R.id.webview).loadUrl("https://portal.example")
                return
            }

        }

        //3. 종료처리
        if (exitPending) {
            exitProcess(0)
        } else {
            exitPending = true
            Toast.makeText(this@MainActivity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show()

//            * Handler 사용
            Handler().postDelayed({
                exitPending = false
            }, 2000)
        }
    }

    // Firebase 분석 객체
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * onCreate
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // web 뷰 생성 및 초기 설정
        findViewById<WebView>(R.id.webview).webViewClient = AppWebViewClient(this) // 웹 클라이언트 지정
        findViewById<WebView>(R.id.webview).webChromeClient = MainWebChromeClient(this) // 크롬 클라이언트 지정
        findViewById<WebView>(R.id.webview).setDownloadListener(DownloadHandler(this)) // 다운로드 리스너 지정

        // web 환경 설정
        findViewById<WebView>(R.id.webview).run {
            with(settings) {
                if(PrefsHelper.userAgent == null) {
                    val userAgentWebView = WebView(MyApplication.getContext()).settings
                    var userAgentString =  userAgentWebView.userAgentString + " GamApp/1.0.0 (Android)"
                    PrefsHelper.userAgent = userAgentString
                }
                userAgentString = PrefsHelper.userAgent!!

                javaScriptEnabled = true
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                setSupportZoom(true)
                builtInZoomControls = true // 화면 확대/축소 허용
                displayZoomControls = false // 화면 확대/축소 제어기능 표시 미표시

                useWideViewPort = true // 화면크기에 맞게 표시
                loadWithOverviewMode = true // 컨텐츠가 웹뷰보다 클경우 스크린 크기에 맞게 조정
                javaScriptCanOpenWindowsAutomatically = true // 자바스크립트로 창 여는 것 허용
                mediaPlaybackRequiresUserGesture = false // 사용자작용제스처 요구하지 않음

                textZoom = 100 // 문자열 확대/축소 크기 지정(100 = 100%)
                defaultTextEncodingName = "utf-8" // 기본 문자열 인코딩 설정

                setGeolocationEnabled(true) // 지리적위치(geolocation) 사용여부
                pluginState = WebSettings.PluginState.ON //플러그인 사용여부
                setSupportMultipleWindows(true) // 멀티 윈도우 처리 여부(window.open 등의 처리)

                domStorageEnabled = true // dom storage 사용 여부
                allowFileAccess = true // 파일 접근 허용
                allowContentAccess = true // content provider 접근 허용
                setAppCacheEnabled(true) // 앱 캐시 사용 여부
                cacheMode = WebSettings.LOAD_DEFAULT // 캐시 모드 설정
                setAppCachePath(context.cacheDir.path) // 캐시 파일 스토리지 경로 설정

                // 5.0(API 21) 이상에서 혼합 콘텐츠(https 페이지의 http 리소스) 차단
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }

            }

            // 하드웨어 가속 레이어 사용
            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // 스크롤바 초기화
            setVerticalScrollbarOverlay(true)
            setHorizontalScrollbarOverlay(true)
        }

        // JS Interface 설정
        findViewById<WebView>(R.id.webview).addJavascriptInterface(JsInterface(), "GamApp")

        // intent 에서 url 을 가져옵니다. 가져온 url 로 첫 화면을 설정 합니다.
        val url: String = if (intent.hasExtra("url")) intent.getStringExtra("url")!! else "https://portal.example"
        firebaseAnalytics.logEvent("app_open", bundleOf(
            "open_url" to url
        ))
        findViewById<WebView>(R.id.webview).loadUrl(url)

        // swipe refresh layout 의 새로고침 처리를 해줍니다.
        findViewById<CustomSwipeToRefresh>(R.id.swipeContainer).setOnRefreshListener(SwipeRefreshListener(this))
        findViewById<Button>(R.id.btnRelaod).setOnClickListener(RetryClickListener(this))

        findViewById<BottomNavigationView>(R.id.bottonNav).let { bottonNav ->
            BottomNavHelper.resetMenu(bottonNav)
        }
        findViewById<BottomNavigationView>(R.id.bottonNav).setOnNavigationItemSelectedListener(BottomNavListener(this))

    }

    override fun onDestroy() {
        findViewById<WebView>(R.id.webview).removeJavascriptInterface("GamApp")
        findViewById<WebView>(R.id.webview).destroy()
        super.onDestroy()
    }

    override fun onPause() {
        findViewById<WebView>(R.id.webview).pauseTimers()
        findViewById<WebView>(R.id.webview).onPause()
        super.onPause()
    }

    override fun onResume() {
        findViewById<WebView>(R.id.webview).resumeTimers()
        findViewById<WebView>(R.id.webview).onResume()
        super.onResume()
    }

    inner class JsInterface {
        @JavascriptInterface
        fun setBottomMenu(js: String?) {
            // 해당 호출이 되는 경우 하단 메뉴를 업데이트 처리 한다.
            var selPosition = -1
            when (js) {
                "stock" -> selPosition = 0
                "news" -> selPosition = 1
                "market" -> selPosition = 2
                "etf" -> selPosition = 3
                "basic" -> selPosition = 4
            }
            Log.d("WEBAPP","JavaScriptInterface setBottomMenu1 : " + js)

            if(selPosition == -1){
                //선택없이 들어온 경우는 기본값
                runOnUiThread {
                    BottomNavHelper.resetMenu(findViewById<BottomNavigationView>(R.id.bottonNav))
                }
            }
            else{
                runOnUiThread {
                    val botNavi = findViewById<BottomNavigationView>(R.id.bottonNav)
                    //menu 에 따로 저장해놓지 않고 아래와 같이 사용할 수 있다.
                    //MenuItem 클래스를 사용하여 menu.getItem()을 통해 메뉴 아이템을 가져온 후, setChecked를 이용하여 체크 속성을 바꿔주었습니다.
                    for (i in 0 until botNavi.getMenu().size()) {
                        val menuItem: MenuItem = botNavi.getMenu().getItem(i)
                        menuItem.setChecked(false) //전에 켜져있던 메뉴 아이템을 끔.
                    }

                    val menuItem: MenuItem = botNavi.getMenu().getItem(selPosition)
                    menuItem.setChecked(true)
                }
            }
        }

    }
}
