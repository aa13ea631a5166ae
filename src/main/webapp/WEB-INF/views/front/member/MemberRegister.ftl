<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>注册</title></head>
<body>
<h1>注册</h1>
<form method="post" action="/f/member/register.html">
<p>邮箱 <input name="email"></p>
<p>密码 <input type="password" name="password"></p>
<p>昵称 <input name="name"></p>
<p><button>注册</button></p>
</form>
</body></html>
