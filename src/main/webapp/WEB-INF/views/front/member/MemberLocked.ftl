<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>账户已锁定</title></head>
<body>
<h1>账户已锁定</h1>
<a href="/f/index.html">首页</a>
</body></html>
