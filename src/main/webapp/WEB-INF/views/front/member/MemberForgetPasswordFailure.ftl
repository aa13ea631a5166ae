<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>找回密码</title></head>
<body>
<h1>找回密码失败</h1>
<p>${message!}</p>
<a href="/f/member/forgetPassword.html">重新申请</a>
</body></html>
