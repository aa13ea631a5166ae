<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>500</title></head>
<body>
<h1>500 服务器错误</h1>
<a href="/f/index.html">首页</a>
</body></html>
