<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>找回密码</title></head>
<body>
<h1>找回密码</h1>
<form method="post" action="/f/member/forgetPassword">
<p>邮箱 <input name="email"></p>
<p>验证码 <input name="validateCode"> <img src="/f/validateCode" alt="验证码"></p>
<p><button>发送</button></p>
</form>
</body></html>
