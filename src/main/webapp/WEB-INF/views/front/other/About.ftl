<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>关于</title></head>
<body>
<h1>关于</h1>
<p>会员前台</p>
<a href="/f/index.html">首页</a>
</body></html>
