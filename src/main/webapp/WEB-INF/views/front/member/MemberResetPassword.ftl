<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>重置密码</title></head>
<body>
<h1>重置密码</h1>
<form method="post" action="/f/member/forgetPassword/reset.html">
<input type="hidden" name="sid" value="${sid}">
<input type="hidden" name="email" value="${username}">
<p>新密码 <input type="password" name="password"></p>
<p>确认密码 <input type="password" name="repassword"></p>
<p><button>重置</button></p>
</form>
</body></html>
