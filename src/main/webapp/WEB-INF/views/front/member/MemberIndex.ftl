<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>会员中心</title></head>
<body>
<h1>${member.name!}</h1>
<#if member.headimg??><img src="${member.headimg}" alt="头像" width="100"></#if>
<form method="post" action="/f/member/save/headimg" enctype="multipart/form-data">
<input type="file" name="file"> <button>更换头像</button>
</form>
<a href="/f/member/info.html">个人资料</a> <a href="/f/member/modifyPassword.html">修改密码</a>
</body></html>
