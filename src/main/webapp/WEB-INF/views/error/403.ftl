<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>403</title></head>
<body>
<h1>403 禁止访问</h1>
<a href="/f/index.html">首页</a>
</body></html>
