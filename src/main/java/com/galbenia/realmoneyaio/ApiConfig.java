package com.galbenia.realmoneyaio;

public class ApiConfig {
    public String appId = "YOUR_APP_ID";
    public String zoneId = "YOUR_CLIENT_KEY";



   /**
    * Field initializers run top to bottom, so baseUrl must stay above the URLs built from it, e.g.
    * paymentRequestUrl = baseUrl + "/paymentrequest.php". Changing baseUrl later does not update
    * them; geoIpUrl is absolute.
    * The system properties realmoney.baseUrl and realmoney.geoIpUrl point both at another
    * backend, such as the stand-in in stubs/backend.
    */
   protected String baseUrl=System.getProperty("realmoney.baseUrl", "https://backend.example/realmoney74/api/v1");
   String loginUrl = baseUrl+"/userLogin.php";
    String registerUrl = baseUrl+"/userRegister.php";
    String passwordResetUrl = baseUrl+"/passwordreset.php";
    String geoIpUrl=System.getProperty("realmoney.geoIpUrl", "https://freegeoip.app/json/");
    String appApiUrl= baseUrl+"/app-api.php";
    String topUserListUrl= baseUrl+"/topuserlist.php";
    String paymentRequestUrl= baseUrl+"/paymentrequest.php";
    String linkUrl=baseUrl+"/link.php";
    String link2Url= baseUrl+"/link2.php";
    String rateUpdateUrl= baseUrl+"/updratescor.php";
    String paymentListUrl= baseUrl+"/userpaymentlist.php";
    String quizUrl=baseUrl+"/quiz.php";
    String historyUrl= baseUrl+"/history.php";
    String userDataUrl= baseUrl+"/getuserdata.php";

    String apiKey = "YOUR_API_KEY";

}
