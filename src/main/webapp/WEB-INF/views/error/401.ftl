<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>401</title></head>
<body>
<h1>401 没有权限</h1>
<a href="/f/index.html">首页</a>
</body></html>
