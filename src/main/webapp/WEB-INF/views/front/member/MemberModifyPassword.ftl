<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<h1>修改密码</h1>
<form method="post" action="/f/member/modifyPassword">
<p>旧密码 <input type="password" name="oldpassword"></p>
<p>新密码 <input type="password" name="password"></p>
<p>确认密码 <input type="password" name="repassword"></p>
<p><button>修改</button></p>
</form>
</body></html>
