package app.webclient

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.briremex.gam.R
import com.briremex.gam.activity.MainActivity

class MainWebChromeClient(private val activity: MainActivity): WebChromeClient() {

    private var permissionAsked = false // 저장공간 권한을 이미 요청했는지 여부

    /**
     * 파일을 가져오는 옵션 처리를 할 수 있습니다.
     */
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean{
        var permission = true;
        // 13(API 33) 이상에서는 저장공간 쓰기 권한이 부여되지 않으며 파일 선택에 필요하지 않음
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

        if (!permission) {
            // 저장공간 권한 (처음이거나 다시 물을 수 있으면 요청)
            if (!permissionAsked || activity.shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                permissionAsked = true
                activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
            else{
                Toast.makeText(activity, "잠시 후에 앱 정보로 이동합니다.\n권한 이동하여 저장공간을 허용해주세요", Toast.LENGTH_SHORT).show()
                val moveSetting = SettingsLauncher(activity)
                val handler = Handler()
                handler.postDelayed(moveSetting, 2000)
            }
        }

        if (!permission){
            return false
        }


        MainActivity.filePathCallback?.run {
            onReceiveValue(null)
            MainActivity.filePathCallback = null
        }

        MainActivity.filePathCallback = filePathCallback

        val intent = fileChooserParams.createIntent()

        try{
            activity.startActivityForResult(intent, 100);
        }catch (e: ActivityNotFoundException){
            MainActivity.filePathCallback = null
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false
        }
        return true
    }


    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
        activity.finish()
    }

    // window.open으로 처리되는 화면을 생성하지 않고 외부 브라우저로 처리되게 합니다.
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, message: Message?): Boolean {
        if (message != null) {
            // 새로 생성되는 웹뷰를 임시로 생성
            val newWebView = WebView(view.context)
            // 새로 생성되는 웹뷰의 웹 뷰 클라이언트를 지정
            newWebView.webViewClient = object : WebViewClient() {
                // 요청된 URL 을 외부 브라우저로 엽니다.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val uri = request.url
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = uri
                    activity.startActivity(i)
                    return true
                }

                // 요청된 URL 을 외부 브라우저로 엽니다.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = uri
                    activity.startActivity(i)
                    return true
                }
            }
            // 웹뷰(WebView) 생성 시 전달된 OS의 메시지 큐에 새로 생성된 웹뷰를 전달합니다.
            (message.obj as WebView.WebViewTransport).webView = newWebView
            // message.sendToTarget() 메서드는 message 가 최종 소비될 핸들러(handler)가 동작하도록 합니다. 이전 과정을 통해 OS 의 messagequeue 에 들어간 message 를 handler 가 처리하게 됩니다.
            message.sendToTarget()
            return true
        }else{
            return false
        }
    }

    // web 의 로딩 상태를 프로그레스 바에 넣도록 처리 합니다.
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
        activity.findViewById<ProgressBar>(R.id.progressBar).visibility = if(newProgress < 100) View.VISIBLE else View.GONE
    }
}
