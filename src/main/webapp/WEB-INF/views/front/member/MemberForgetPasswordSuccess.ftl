<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>找回密码</title></head>
<body>
<h1>重置链接已发送到邮箱</h1>
</body></html>
