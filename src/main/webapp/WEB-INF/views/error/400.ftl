<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>400</title></head>
<body>
<h1>400 请求错误</h1>
<a href="/f/index.html">首页</a>
</body></html>
