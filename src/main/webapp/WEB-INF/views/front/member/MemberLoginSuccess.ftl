<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>登录成功</title></head>
<body>
<h1>登录成功</h1>
<a href="/f/member/index.html">会员中心</a>
</body></html>
